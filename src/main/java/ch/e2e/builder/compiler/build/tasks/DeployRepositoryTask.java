/*
 * Uploads a built repository file to a remote server as a multipart form POST. executeTask builds
 * a JAX-RS client with the shared SSL context, derives the endpoint from the login URL, a
 * configured API path and some deploy parameters, and chooses Bearer or Basic authorization.
 * checkAnswer then turns an authentication rejection or errors reported in the response body into
 * DeployError entries. Connection problems map to specific error keys, while other failures become
 * a BuildException. replaceMap gathers the values (url, host, composite name) used in these
 * messages, and setDeploy must be called before execution.
 */
package ch.e2e.builder.compiler.build.tasks;

import ch.e2e.builder.compiler.build.BuildException;
import ch.e2e.builder.compiler.build.tasks.control.CompileControl;
import ch.e2e.builder.compiler.build.types.Deploy;
import ch.e2e.builder.compiler.build.types.Parameter;
import ch.e2e.builder.compiler.build.types.Repository;
import ch.e2e.builder.compiler.descriptor.CompilableObject;
import ch.e2e.builder.compiler.descriptor.Deployment;
import ch.e2e.builder.compiler.error.DeployError;
import ch.e2e.builder.compiler.net.BridgeApiResultParser;
import ch.e2e.builder.compiler.net.BridgeResultError;
import ch.e2e.builder.compiler.net.Login;
import ch.e2e.builder.compiler.net.LoginFailedException;
import ch.e2e.secure.HttpsUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPart;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;

public class DeployRepositoryTask extends CompileConfigurationTask {

  private Deploy deploy;

  public DeployRepositoryTask(CompileControl... compileControls) {
    super(compileControls);
  }

  public void setDeploy(Deploy deploy) {
    this.deploy = deploy;
  }

  @Override
  protected void executeTask(int dependencyLevel) throws BuildException {
    Client client = null;
    WebTarget target = null;
    try {
      Login login = deploy.getLogin();
      // Stored first so that every error message raised later can include the URL.
      getReplaceMap().put("url", login.getUrl());

      // MultiPartFeature must be registered for the client to send the FormDataMultiPart entity.
      client = ClientBuilder.newBuilder().sslContext(HttpsUtil.getSSLContext()).register(MultiPartFeature.class).build();
      target = client.target(createUri(login));
      MultiPart multiPart = uploadFiles();
      String authorizationHeader = "";

      // A non-empty bearer token takes priority; username and password are used only without one.
      if (login.getBearer() != null && !login.getBearer().equals("")) {
        // --- try bearer token
        authorizationHeader = "Bearer " + login.getBearer();
      }
      else {
        // --- try basic auth.
        if (login.getPassword() == null || login.getPassword().length() == 0) {
          login.askForPassword();
        }
        // The pair "user:password" is UTF-8 encoded and then Base64 encoded; for example, "a:b"
        // becomes "YTpi".
        final String encoding = Base64.getEncoder().encodeToString(
            (login.getUsername() + ":" + login.getPassword()).getBytes(StandardCharsets.UTF_8));
        authorizationHeader = "Basic " + encoding;
      }

      Invocation invocation = target.request()
          .accept(MediaType.APPLICATION_JSON_TYPE)
          .header(HttpHeaders.AUTHORIZATION, authorizationHeader)
          .buildPost(Entity.entity(multiPart, multiPart.getMediaType()));
      Response response = invocation.invoke();
      checkAnswer(response);
    }
    catch (ProcessingException ex) {
      // The cause selects the message. The first four cases record an error and return, so the
      // build goes on without throwing.
      Throwable cause = ex.getCause();
      if (cause instanceof MalformedURLException) {
        DeployError error = new DeployError("error.deploy.malformed.url", getReplaceMap());
        getErrorHandler().error(error);
        return;
      }
      if (cause instanceof UnknownHostException) {
        // The exception's message is used as the host name in the message.
        getReplaceMap().put("host", cause.getMessage());
        DeployError error = new DeployError("error.deploy.unknown.host", getReplaceMap());
        getErrorHandler().error(error);
        return;
      }
      if (cause instanceof ConnectException) {
        DeployError error = new DeployError("error.deploy.connect", getReplaceMap());
        getErrorHandler().error(error);
        return;
      }
      if (cause instanceof SocketTimeoutException) {
        DeployError error = new DeployError("error.deploy.timeout", getReplaceMap());
        getErrorHandler().error(error);
        return;
      }
      // Any other cause prints diagnostics and is wrapped in a BuildException.
      if (cause instanceof IOException) {
        System.out.println("Error: PAS-1741");
      }
      if (target != null) {
        System.out.println("target url: " + target.getUri());
      }
      ex.printStackTrace();
      throw new BuildException(ex);
    }
    catch (Exception ex) {
      // A BuildException passes through unchanged; anything else is wrapped.
      if (ex instanceof BuildException) {
        throw (BuildException) ex;
      }
      throw new BuildException(ex);
    }
    finally {
      // Runs on every path, including the early returns in the catch block.
      if (client != null) {
        client.close();
      }
    }
  }

  private URI createUri(Login login) {
    String url = login.getUrl();
    if (!url.endsWith("/")) {
      url += "/";
    }
    UriBuilder uriBuilder = UriBuilder.fromUri(url).path(getProperty("deploy.configuration.api.path"));

    // Only these three parameter names become query parameters, and others are ignored; for
    // example, input_overwrite=true adds overwrite=true.
    for (Parameter param : deploy.getParameter()) {
      switch (param.getName()) {
      case "input_overwrite":
        uriBuilder = uriBuilder.queryParam("overwrite", param.getValue());
        break;

      case "input_overwrite_settings":
        uriBuilder = uriBuilder.queryParam("overwritePrefs", param.getValue());
        break;

      case "input_startup":
        uriBuilder = uriBuilder.queryParam("startup", param.getValue());
        break;
      }
    }
    return uriBuilder.build();
  }

  private MultiPart uploadFiles() {
    File rep = null;

    for (CompilableObject compilableObject : getCompilableObjects()) {
      // Each pass overwrites these values, so composite.name ends as the last object's name, and
      // rep ends as the target file of the last deployment of the last object. Only that file is
      // uploaded.
      getReplaceMap().put("composite.name", compilableObject.getName());

      Repository repository = getRepository(compilableObject);

      for (Deployment deployment : compilableObject.getDeployments()) {
        rep = repository.getTargetFile(deployment);
      }
    }

    FileDataBodyPart uploadFile = new FileDataBodyPart("uploadFile",
        rep, MediaType.APPLICATION_OCTET_STREAM_TYPE);

    return new FormDataMultiPart().bodyPart(uploadFile);
  }

  private Map<String, String> replaceMap = new HashMap<String, String>();

  public Map<String, String> getReplaceMap() {
    return replaceMap;
  }

  private void checkAnswer(Response response) {
    try {
      int status = response.getStatus();
      // A 401 or 403 status counts as a failed login before the body is read.
      if (status == 401 || status == 403) {
        throw new LoginFailedException();
      }

      BridgeApiResultParser resultParser = new BridgeApiResultParser(response.readEntity(String.class));
      for (BridgeResultError error : resultParser.getErrors()) {
        DeployError deployError = createError(error);
        getErrorHandler().error(deployError);
      }
    }
    catch (LoginFailedException ex) {
      getErrorHandler().error(new DeployError("error.deploy.login.failed", getReplaceMap()));
      // Only a login failure also discards the password held by the login.
      deploy.getLogin().clearPassword();
    }
    catch (Exception ex) {
      getErrorHandler().error(new DeployError("error.deploy.unknown.error", getReplaceMap()));
      // Any other exception, such as a parse failure, becomes a generic error, and the details go
      // to the logger.
      Logging.logger.severe("Caught a " + ex.getClass().getName() + ": " + ex.getMessage());
      Logging.logger.throwing(getClass().getName(), "checkAnswer", ex);
    }
  }

  private DeployError createError(BridgeResultError error) {
    DeployError deployError = new DeployError(error.getMessage());
    // Setting the password to null makes the next executeTask ask for it again through
    // askForPassword.
    if (error.getMessage().contains("Permission denied")) {
      // --- wrong password
      deploy.getLogin().setPassword(null);
    }
    return deployError;
  }

  @Override
  protected void propagateErrors() {
    // Errors are also serialized on each compilable object, beyond the task's own handler.
    super.propagateErrors();
    // --- propagate errors across composite objects 
    for (CompilableObject compilableObject : getCompilableObjects()) {
      compilableObject.getErrorHandler().serialize(true);
    }
  }
}
