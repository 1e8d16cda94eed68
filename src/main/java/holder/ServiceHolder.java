package holder;

import service.Service;

/**
 * Holds one Service instance, fixed when the object is constructed.
 */
public class ServiceHolder{
    private final Service service;

    public ServiceHolder(Service s){
        this.service = s;
    }
}
