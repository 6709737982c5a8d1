/*
 * Message codec that registers six message classes at construction, each under its own numeric id
 * from 1 to 6.
 */
package unnamed;

public final class TypeRegistry extends MessageCodec {
    public TypeRegistry() {
        this.register(1, ServerResponse.class);
        this.register(2, PeerMessage.class);
        this.register(3, GameMessage.class);
        this.register(4, StatusMessage.class);
        this.register(5, DataMessage.class);
        this.register(6, SaveData.class);
    }
}
