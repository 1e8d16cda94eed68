package com.huawei.agconnect.core;

/**
 * Stand-in for Huawei AGConnect's service descriptor (the AGConnect crash service can't run here): a service a registrar offers; none is offered here.
 */
public class a_2 {
}
