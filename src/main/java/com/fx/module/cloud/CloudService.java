/*
 * Contract the cloud module offers: provider lookup by name, refreshing and deleting a file, and a
 * status query.
 */
package com.fx.module.cloud;

public interface CloudService {

    CloudProvider findProvider(String name);

    void refreshFile(CloudProvider doc);

    boolean deleteFile(CloudProvider doc);

    int getStatus(int event, long u1, long u2, long u3, long u4);
}
