package com.fx.arouterbase.accountmodule.entity;

import java.io.Serializable;

/**
 * Common base of the account module's reply and profile entities; they are filled from JSON
 * field by field and passed between screens, hence serializable.
 */
public class BaseEntity implements Serializable {
}
