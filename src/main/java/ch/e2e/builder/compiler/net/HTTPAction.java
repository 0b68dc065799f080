/*
 * Sends a URL-encoded form POST. doRequest takes the URL, the form fields and extra headers from
 * subclass hooks, writes the encoded body and returns the connection without reading the response,
 * so the caller decides how to treat the status and body. Content type and redirect handling are
 * overridable hooks; by default they give form encoding and no redirects.
 */
package ch.e2e.builder.compiler.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * HTTPAction, that handles the POST requests
 * 
 * For building a new request class the following methods have to be overwritten:
 * <ul>
 * 	<li> <code> getRequestURL</code> </li> 
 * 	<li> <code> getParameter</code> </li> 
 * 	<li> <code> getProperties</code> </li>
 * </ul>
 */
public abstract class HTTPAction {

    //constants

    public static final String HTTP_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_CONTENT_LENGTH = "Content-Length";
    public static final String HTTP_COOKIE = "Cookie";
    public static final String HTTP_FORM_ENCODED = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String HTTP_GET = "GET";
    public static final String HTTP_LOCATION = "Location";
    public static final String HTTP_POST = "POST";
    public static final String HTTP_SET_COOKIE = "Set-Cookie";

    public static final String X_BRIDGE = "X-Bridge";
    public static final String RETURN_XML = "return-xml";

    /**
     * Sentinel for doRequest(int): with this value, no input_timeout field is sent.
     */
    public static final int NO_EXPLICIT_TIMEOUT = -1;



    // abstract methods to overwrite
    protected abstract String getRequestURL();

    protected abstract HashMap<String, String> getParameter();

    protected abstract HashMap<String, String> getProperties();

    
    
    //methods

    protected HttpURLConnection doRequest() throws IOException {
        return doRequest(NO_EXPLICIT_TIMEOUT);
    }
    
	protected HttpURLConnection doRequest(int timeout) throws IOException {
		// create connection
        URL requestUrl = new URL(getRequestURL());

        HashMap<String, String> parameter = getParameter();
        
    	if (timeout != NO_EXPLICIT_TIMEOUT) {
    		// The timeout is given in seconds and sent in milliseconds, e.g. 30 becomes "30000".
    		// The entry is written into the map that getParameter returned, not into a copy.
    		parameter.put("input_timeout", String.valueOf(timeout*1000));
    	}

        // build message content
        StringBuilder content = new StringBuilder();
        // Pairs follow HashMap iteration order, and only the first has no leading '&'. Example:
        // {a=1, b=x y} gives a=1&b=x+y or b=x+y&a=1. Names and values must be non-null for
        // URLEncoder.
        for (String name : parameter.keySet()) {
            if (content.length() == 0) {
                content.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(parameter.get(name), "UTF-8"));
            } else {
                content.append('&').append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(parameter.get(name), "UTF-8"));
            }
        }

        byte[] data = content.toString().getBytes("UTF-8");

        // set input/output & method type
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        
        connection.setRequestMethod(HTTP_POST);

        // set request header
        connection.setRequestProperty(HTTP_CONTENT_TYPE, getContentType());
        // Byte length of the encoded body, matching the bytes written below.
        connection.setRequestProperty(HTTP_CONTENT_LENGTH, String.valueOf(data.length));

        // Applied after the fixed headers, so a subclass property with the same name replaces
        // them.
        HashMap<String, String> properties = getProperties();
        for (String name : properties.keySet()) {
            connection.setRequestProperty(name, properties.get(name));
        }

        connection.setUseCaches(true);
        // With false, a 3xx status reaches the caller instead of being followed; LoginAction
        // depends on seeing the 302.
        connection.setInstanceFollowRedirects(getRedirect());


        // Opening the output stream connects; the caller reads the response later, e.g. through
        // getResponseCode.
        OutputStream os = connection.getOutputStream();
        os.write(data, 0, data.length);

        return connection;
	}
    

    protected boolean getRedirect() {
        return false;
    }

    protected String getContentType() {
        return HTTP_FORM_ENCODED;
    }


}
