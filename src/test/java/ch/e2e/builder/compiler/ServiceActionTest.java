/*
 * Starts and then stops a service on a deploy server run as its own process, and checks both the
 * action's answer and the server's list of service states. XumlServiceAction only picks the
 * request and action constants by its flag; configureService makes the call with the given login.
 */
package ch.e2e.builder.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.e2e.builder.compiler.net.BridgeServiceAction;
import ch.e2e.builder.compiler.net.Login;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts and stops a service through the console of the stand-in server.
 */
class ServiceActionTest {

	@TempDir
	Path home;

	/**
	 * A caller's action: starts or stops an xUML service.
	 */
	private static class XumlServiceAction extends BridgeServiceAction {
		/**
		 * true selects the start request and action, false the stop ones.
		 */
		private final boolean start;

		XumlServiceAction( final boolean start ) {
			this.start = start;
		}

		@Override
		protected String getServiceRequest() {
			return start ? CONFIGURATION_REQUEST_START_X_UML : CONFIGURATION_REQUEST_STOP_X_UML;
		}

		@Override
		protected String getAction() {
			return start ? ACTION_START : ACTION_STOP;
		}
	}

	@Test
	void startsAndStopsAService() throws Exception {
		// The server is given the same user and password that the Login below sends.
		try( StandInRunner server = StandInRunner.startDeployServer( home, "admin", "secret" ) ) {
			final Login login = new Login( "admin", "secret", "http", "localhost", server.port, "" );

			String answer = new XumlServiceAction( true ).configureService( "ShopService", "Production", login, 30 );
			assertTrue( answer.contains( "state=\"started\"" ), answer );
			// services() fetches url + "services"; after the start, the service appears as
			// "Production/ShopService=started", built from the environment and service names given
			// to configureService.
			assertEquals( "Production/ShopService=started\n", server.services() );

			answer = new XumlServiceAction( false ).configureService( "ShopService", "Production", login, 30 );
			assertTrue( answer.contains( "state=\"stopped\"" ), answer );
			assertEquals( "Production/ShopService=stopped\n", server.services() );
		}
	}
}
