package ch.e2e.builder.compiler.uml;

/**
 * The direction of an operation parameter; its lower-case name is the UML XMI value ("in", "out",
 * "inout", "return").
 */
public enum Direction {
    IN, OUT, INOUT, RETURN
}
