package contract;

/**
 * Marks errors whose message is meant for the user (server data errors, HTTP and network
 * failures), as opposed to unexpected exceptions that get the generic text.
 */
public interface ApiException {
}
