/*
 * Immutable status and message pair, built only through the two static factories because the
 * constructor is private; success always uses Success.
 */
package com.talsalia;

public class Result {
  private final ResultStatus status;
  private final String message;

  public static Result success(String message) {
    return new Result(ResultStatus.Success, message);
  }

  public static Result withStatus(ResultStatus status, String message) {
    return new Result(status, message);
  }

  private Result(ResultStatus status, String message) {
    this.status = status;
    this.message = message;
  }
}
