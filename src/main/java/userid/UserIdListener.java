package userid;

/** Gets the user id a sign-in flow ends with (empty when none). */
public interface UserIdListener {
    void onUserId(String userId);
}
