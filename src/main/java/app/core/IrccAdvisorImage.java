/*
 * Single-constant enum naming the IRCC advisor entry image resource.
 */
package app.core;

public enum IrccAdvisorImage {
    IRCC_ADVISOR_ENTRY_IMAGE_RESOURCE
}
