/*
 * Starts or stops a service on a node through the admin console. configureService logs in to get a
 * session cookie, sets the parameter map and request URL fields, posts them through the inherited
 * doRequest and returns the response body as text. The overridden getters hand those fields to
 * doRequest, so they must be set before the request. Subclasses choose the console path and the
 * name of the submitted action parameter.
 */
package ch.e2e.builder.compiler.net;

import ch.e2e.io.FileUtilities;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Base action for configuring a service, e.g. starting or stopping it.
 */
public abstract class BridgeServiceAction extends HTTPAction {

    public static final String BRIDGE_SERVICE_KEY = "instance";

    public static final String BRIDGE_NODE_KEY = "node";
    public static final String ACTION_START = "action_START";
    public static final String ACTION_STOP = "action_STOP";

    //region variables

    protected static final String CONFIGURATION_REQUEST_START_X_UML = "admin/Console/BridgeInstanceConfigurationCmdStart";
    protected static final String CONFIGURATION_REQUEST_STOP_X_UML = "admin/Console/BridgeInstanceConfigurationCmdStop";

    /**
     * For Node.js and Java services, start and stop share one path, so the action parameter is
     * what tells the two requests apart.
     */
    protected static final String CONFIGURATION_REQUEST_START_NODE_JS = "admin/Console/nodejs/service/Configuration";
    protected static final String CONFIGURATION_REQUEST_STOP_NODE_JS = "admin/Console/nodejs/service/Configuration";

    protected static final String CONFIGURATION_REQUEST_START_JAVA = "admin/Console/java/service/Configuration";
    protected static final String CONFIGURATION_REQUEST_STOP_JAVA = "admin/Console/java/service/Configuration";


    private HashMap<String, String> parameter = new HashMap<String, String>();
    private String requestURL;

    private String cookie;

    //endregion


    // Method encapsulating a start or stop of a service.
    public String configureService(String service, String node, Login login, int timeout) throws IOException, LoginFailedException {

        // log in and configure service
        cookie = login.doLogin("admin/Console/Welcome");

        // Cleared on each call because doRequest adds input_timeout to this same map; a reused
        // instance would otherwise keep the previous call's entries.
        parameter.clear();

        parameter.put(BRIDGE_SERVICE_KEY, service);
        parameter.put(BRIDGE_NODE_KEY, node);
        parameter.put(getAction(), "submit");

        requestURL = login.getUrl() + '/' + getServiceRequest();

        HttpURLConnection connection = doRequest(timeout);
        // Sends the request and waits for the status, whose value is ignored. For an error status,
        // the getInputStream call below throws an IOException.
        connection.getResponseCode();

        StringWriter w = new StringWriter();
        // Decodes the body with the platform default charset.
        FileUtilities.copy(new InputStreamReader(connection.getInputStream()), w);

        return w.toString();

    }

    protected abstract String getServiceRequest();

    @Override
    protected HashMap<String, String> getParameter() {
        return parameter;
    }

    @Override
    protected boolean getRedirect() {
        return false;
    }

    @Override
    protected HashMap<String, String> getProperties() {
        HashMap<String, String> properties = new HashMap<String, String>();
        // Cookie from the last login in configureService; it is null when doLogin returned none.
        properties.put(HTTPAction.HTTP_COOKIE, cookie);
        properties.put(HTTPAction.X_BRIDGE, HTTPAction.RETURN_XML);
        return properties;
    }

    @Override
    protected String getRequestURL() {
        return requestURL;
    }
    protected abstract String getAction();
}
