// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.api.v2.TraceFieldInterface, not served by any registry).
// Empty marker: the implementing classes define none of the agent's trace members.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
