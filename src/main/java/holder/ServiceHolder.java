package holder;

import l0.c_2;

/**
 * Holds one c_2 instance, fixed when the object is constructed.
 */
public class ServiceHolder{
    private final c_2 service;

    public ServiceHolder(c_2 s){
        this.service = s;
    }
}
