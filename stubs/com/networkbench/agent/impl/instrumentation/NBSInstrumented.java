// Stand-in for the Tingyun NBS APM agent (com.networkbench.agent.impl.instrumentation.NBSInstrumented, not served by any registry).
// Marks classes the agent's build plugin rewrote; carries no behaviour.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
