/**
 * A compiled client script, run by ClientScript2Runtime.
 */
class ClientScript {
}
