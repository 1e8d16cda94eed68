/*
 * Enumerates three flow output kinds as plain constants with no fields or behavior.
 */
package com.fx.security.aip.flow;

public enum MIP_FlowOutputType {
    GET_LABELS,
    COMPUTE_ACTIONS,
    GET_PROTECTION_HANDLER,
}
