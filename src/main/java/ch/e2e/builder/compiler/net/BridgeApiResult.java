package ch.e2e.builder.compiler.net;

/**
 * The answer of the deploy API: <code>{"status": "200", "message": "..."}</code>. Other fields
 * of the answer are skipped by BridgeApiResultParser.
 */
public class BridgeApiResult {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
