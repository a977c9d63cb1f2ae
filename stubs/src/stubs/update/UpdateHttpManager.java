package stubs.update;

/**
 * Stand-in for the HTTP helper handed to the update checker; the stand-in checker makes no request.
 */
public class UpdateHttpManager {
}
