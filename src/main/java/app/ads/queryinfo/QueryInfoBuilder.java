/*
 * Mutable builder that holds one object and two strings. Chained with-methods set the values and
 * return the same instance. Package-private static getters read them back, and any value never set
 * stays null.
 */
package app.ads.queryinfo;


public final class QueryInfoBuilder {
  private Object proto;
  private String first;
  private String second = null;

  /**
   * Each getter returns the field as last set on that builder, or null if the matching with-method
   * was never called.
   */
  static Object getProto(QueryInfoBuilder builder) {
    return builder.proto;
  }

  static String getFirst(QueryInfoBuilder builder) {
    return builder.first;
  }

  static String getSecond(QueryInfoBuilder builder) {
    return builder.second;
  }

  public final QueryInfoBuilder withFirst(String first) {
    this.first = first;
    return this;
  }

  public final QueryInfoBuilder withSecond(String second) {
    this.second = second;
    return this;
  }

  public final QueryInfoBuilder withProto(Object proto) {
    this.proto = proto;
    return this;
  }

}
