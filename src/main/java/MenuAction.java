/**
 * A menu node queued as an action.
 */
class MenuAction extends MenuNode {
}
