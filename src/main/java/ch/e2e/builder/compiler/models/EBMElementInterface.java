package ch.e2e.builder.compiler.models;

import java.util.List;

/**
 * Anything of the EBM models that may carry stereotype applications.
 */
public interface EBMElementInterface {

    List<EBMAppliedStereotype> getAppliedStereotypes();
}
