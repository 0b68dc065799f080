package ch.e2e.builder.compiler.build.types;

import ch.e2e.builder.compiler.net.Login;

import java.util.List;

/**
 * The deploy target of the repository: the login to the server and the parameters of the upload
 * (input_overwrite, input_overwrite_settings, input_startup).
 */
public class Deploy {

    private final Login login;
    private final List<Parameter> parameter;

    public Deploy(Login login, List<Parameter> parameter) {
        this.login = login;
        this.parameter = parameter;
    }

    public Login getLogin() {
        return login;
    }

    public List<Parameter> getParameter() {
        return parameter;
    }
}
