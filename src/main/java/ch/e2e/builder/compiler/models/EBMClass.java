package ch.e2e.builder.compiler.models;

/**
 * A classifier of the base model (class, primitive type, data type, ...): &lt;class&gt;.
 */
public class EBMClass extends EBMElement {
}
