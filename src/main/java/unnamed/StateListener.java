package unnamed;

/**
 * Receives the pull-to-refresh gestures of a PullRefreshListView: showLoadingView when the list is
 * pulled past its threshold, onRefreshList when it is released.
 */
public interface StateListener {

    void showLoadingView();

    void onRefreshList();
}
