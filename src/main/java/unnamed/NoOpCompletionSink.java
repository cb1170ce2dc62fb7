/*
 * Inherits everything from CompletionSink but overrides onComplete with an empty body.
 */
package unnamed;

public final class NoOpCompletionSink extends CompletionSink
{
	private static final long serialVersionUID = 8360058422307496563L;
	
	public NoOpCompletionSink(ItemObserver observer) {
		super(observer);
	}
	
	public final void onComplete()
	{
	
	}
}
