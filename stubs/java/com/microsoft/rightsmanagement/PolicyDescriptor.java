package com.microsoft.rightsmanagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Rights Management SDK's PolicyDescriptor (its service can't be reached here): a custom policy: who gets which rights, until when.
 */
public class PolicyDescriptor {
    private final Collection<UserRights> userRightsList;
    private String name;
    private String description;
    private Date contentValidUntil;
    private String referrer;
    private Map<String, String> encryptedAppData = new HashMap<String, String>();

    private PolicyDescriptor(Collection<UserRights> userRightsList) {
        this.userRightsList = userRightsList;
    }

    public static PolicyDescriptor createPolicyDescriptorFromUserRights(Collection<UserRights> userRights) {
        return new PolicyDescriptor(new ArrayList<UserRights>(userRights));
    }

    public Collection<UserRights> getUserRightsList() {
        return userRightsList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getContentValidUntil() {
        return contentValidUntil;
    }

    public void setContentValidUntil(Date contentValidUntil) {
        this.contentValidUntil = contentValidUntil;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public Map<String, String> getEncryptedAppData() {
        return encryptedAppData;
    }

    public void setEncryptedAppData(Map<String, String> encryptedAppData) {
        this.encryptedAppData = encryptedAppData;
    }
}
