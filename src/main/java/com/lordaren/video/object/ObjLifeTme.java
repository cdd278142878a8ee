/*
 * Holds a name, extra text, phone number and service time, all set once by the constructor in that
 * argument order.
 */
package com.lordaren.video.object;

public class ObjLifeTme {
    public String name;
    public String more;
    public String tel;
    public String service_time;

    public ObjLifeTme(String mName, String mMore, String mTel, String mServiceTime) {
        this.name = mName;
        this.more = mMore;
        this.tel = mTel;
        this.service_time = mServiceTime;
    }
}
