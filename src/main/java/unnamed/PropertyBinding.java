/*
 * Immutable holder that pairs a logback PropertySetter with an AggregationType and a name, and has
 * no behaviour of its own.
 */
package unnamed;

import ch.qos.logback.core.joran.util.PropertySetter;
import ch.qos.logback.core.util.AggregationType;

public final class PropertyBinding
{
	public final PropertySetter setter;
	public final AggregationType aggregation;
	public final String name;
	
	public PropertyBinding(PropertySetter setter, AggregationType aggregation, String name) {
		this.setter = setter;
		this.aggregation = aggregation;
		this.name = name;
	}
}
