package unnamed;

/**
 * Outcome of a PLC exchange, an import or a licence request. A null exception means success.
 */
public class Result {
    public ResultStatus status = ResultStatus.STATUS_OK;
    public String message;
    public Object data;
    public Exception exception;

    public Result() {
    }

    public Result(Exception e) {
        if (e != null) {
            status = ResultStatus.ERROR;
            exception = e;
            message = e.getLocalizedMessage();
        }
    }
}
