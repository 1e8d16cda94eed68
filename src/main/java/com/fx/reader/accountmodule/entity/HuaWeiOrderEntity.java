/*
 * Data holder for an order: product name, description and id, an order id, and the sum as a
 * double.
 */
package com.fx.reader.accountmodule.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class HuaWeiOrderEntity extends BaseEntity {

    public String productName;
    public String productDesc;
    public String productId;
    public String orderId;
    public double orderSum;

}
