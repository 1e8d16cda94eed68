package com.huawei.hms.core.aidl;

/**
 * Stand-in for Huawei HMS's IMessageEntity (the HMS core service can't run here): the marker of a message entity.
 */
public interface IMessageEntity {
}
