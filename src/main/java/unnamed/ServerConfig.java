/*
 * A plain holder whose public lists stay null when the source leaves them out, so readers check
 * each list before use.
 */
package unnamed;

import java.util.List;

/** The remote config RemoteConfigLoader reads: its servers, hosts and allowed hosts (each may be missing). */
public class ServerConfig {
    public List<String> servers;
    public List<String> hostList;
    public List<String> allowedHosts;
}
