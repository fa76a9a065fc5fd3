/*
 * Immutable result passed to callbacks. The constructor sets every field, and the two factories
 * cover the plain success and failure cases. A notice status counts as neither success nor error,
 * so callers checking only isError let it through.
 */
package result;

/**
 * The outcome a {@link callback.ResultCallback} receives: a status, a message, an optional payload
 * and two flags. fullLoad marks a first or complete delivery (false means a refresh of data already
 * shown); coinInsufficient marks a failure because the user has too few coins.
 */
public class ApiResult {

    public enum Status {
        SUCCESS,
        FAIL,
        NETWORK_ERROR,
        NOTICE
    }

    private final Status status;
    private final String message;
    private final Object payload;
    private final boolean fullLoad;
    private final boolean coinInsufficient;

    public ApiResult(Status status, String message, Object payload, boolean fullLoad, boolean coinInsufficient) {
        this.status = status;
        this.message = message;
        this.payload = payload;
        this.fullLoad = fullLoad;
        this.coinInsufficient = coinInsufficient;
    }

    public static ApiResult success() {
        // A plain success has an empty message, no payload and counts as a full load.
        return new ApiResult(Status.SUCCESS, "", null, true, false);
    }

    public static ApiResult failure(String message) {
        // A failure also counts as a full load and carries no payload.
        return new ApiResult(Status.FAIL, message, null, true, false);
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    /**
     * True for a failure or a network error; a notice (e.g. not logged in) is not an error.
     */
    public boolean isError() {
        return status == Status.FAIL || status == Status.NETWORK_ERROR;
    }

    public boolean isFullLoad() {
        return fullLoad;
    }

    public boolean isCoinInsufficient() {
        return coinInsufficient;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The payload cast to the asked type (a list payload is asked for with List.class), or null
     * when there is none or it has another type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> cls) {
        // isInstance is false for a null payload, so a missing payload and a wrong type both
        // return null; a list payload matches List.class but its element type is not checked.
        if (cls.isInstance(payload)) {
            return (T) payload;
        }
        return null;
    }
}
