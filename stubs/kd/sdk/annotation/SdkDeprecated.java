// Stand-in for the platform.
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
