package com.zaltero.annotation.pad;

/**
 * A signature or public-key security engine registered with RM_Context.
 */
public interface SecuritySupport {
}
