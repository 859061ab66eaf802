package hi;

/** The methods that the chat page's script may call through JsChromeClient: its public static ones. */
public class JsBridge {
}
