package garvolor.jtwitter;

public class User {
	public final String screenName;
	/** May be null if unknown. */
	public final Long id;

	public User(String screenName, Long id) {
		this.screenName = screenName;
		this.id = id;
	}
}
