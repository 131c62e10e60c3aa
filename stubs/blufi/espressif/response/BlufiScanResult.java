/*
 * Stand-in for the Espressif BluFi library's BlufiScanResult (blufi.espressif.response): the type only,
 * as the app only names it in its callback.
 */
package blufi.espressif.response;

public class BlufiScanResult {
}
