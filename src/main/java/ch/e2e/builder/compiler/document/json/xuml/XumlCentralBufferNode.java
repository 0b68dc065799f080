package ch.e2e.builder.compiler.document.json.xuml;

/**
 * An object node that holds objects between flows.
 */
public class XumlCentralBufferNode extends XumlObjectNode {
}
