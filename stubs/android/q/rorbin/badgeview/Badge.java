// Stand-in for q.rorbin.badgeview.Badge (badgeview 1.1.3 API; the library is not served): the
// number badge that QBadgeView.bindTarget puts on a view.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int number);
}
