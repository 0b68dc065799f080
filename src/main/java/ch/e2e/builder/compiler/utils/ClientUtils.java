package ch.e2e.builder.compiler.utils;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.glassfish.jersey.moxy.json.MoxyJsonFeature;

/**
 * Gives the HTTP client that the tasks use to call services. It reads and writes JSON entities
 * (Entity.json, readEntity) through MOXy.
 */
public class ClientUtils {

    /**
     * One client for the whole program: a client is costly to build and safe to share between
     * threads.
     */
    private static final Client CLIENT = ClientBuilder.newBuilder().register(MoxyJsonFeature.class).build();

    private ClientUtils() {
    }

    public static Client getClient() {
        return CLIENT;
    }
}
