/**
 * Dispatches an interface button option: ifButtonSendX finds the interface child for ifHash and
 * slot, and does nothing if there is none. When the child has op script arguments, it first runs a
 * ScriptEvent carrying the text and the option number as given. Holding shift then turns the
 * option into 8. Only in client state 10, with the interface settings flag at option minus one
 * set, does an option from 1 to 10 send its matching action button packet, increment that button's
 * counter and call handleActionButtonPackets with the hash, slot and obj_id; any other option
 * sends nothing. toString always throws IllegalStateException.
 */
final class ParticleList {
    static int releaseCount;
    static int sendCount;
    static PoolNode poolNode;

    public static void release(byte i) {
        if (i != 102)
            ifButtonSendX(null, -73, true, 35, 84);
        poolNode = null;
    }

    public ParticleList() {}

    @Override
    public final String toString() {
        ++releaseCount;
        throw new IllegalStateException();
    }

    static final void ifButtonSendX(String string, int i, boolean bool, int slot, int ifHash) {
        if (!bool)
            ifButtonSendX(null, -54, true, -3, -108);
        ++sendCount;
        RtInterface rtInterface = TextureLayer.getInterfaceChild(-12025, ifHash, slot);
        if (rtInterface != null) {
            if (rtInterface.opScriptArgs != null) {
                ScriptEvent request = new ScriptEvent();
                request.interfaceA = rtInterface;
                request.text = string;
                request.objects = rtInterface.opScriptArgs;
                request.opIndex = i;
                ClientScript2Runtime.runEvent(request);
            }
            if (client.shiftIsDown)
                i = 8;
            if (client.client_state == 10 && client.getInterfaceSettings(rtInterface).hasFlagAt((byte) -37, -1 + i)) {
                if (i == 1) {
                    Checksum.button1Count++;
                    RenderCommand.sendPacket(1, ScalableLightSource.ACTION_BUTTON_1_PACKET);
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 2) {
                    RenderCommand.sendPacket(1, PixelFormat.ACTION_BUTTON_2_PACKET);
                    CleanupStats.finalizeCount++;
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 3) {
                    CachedScript.unusedCount++;
                    RenderCommand.sendPacket(1, ConnectionException.ACTION_BUTTON_3_PACKET);
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 4) {
                    InputStats.extraCounter++;
                    RenderCommand.sendPacket(1, ButtonPacketHolder.ACTION_BUTTON_4_PACKET);
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 5) {
                    ClickStats.button5Count++;
                    RenderCommand.sendPacket(1, ViewSpan.ACTION_BUTTON_5_PACKET);
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 6) {
                    TileFlagStore.frameCounter++;
                    RenderCommand.sendPacket(1, InputNode.ACTION_BUTTON_6_PACKET);
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 7) {
                    MenuState.button7Count++;
                    RenderCommand.sendPacket(1, NpcMoveDecoder.ACTION_BUTTON_7_PACKET);
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 8) {
                    RenderCommand.sendPacket(1, EffectNode.ACTION_BUTTON_8_PACKET);
                    TileChecker.button8Count++;
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 9) {
                    WindowFactory.button9Count++;
                    RenderCommand.sendPacket(1, PingThread.ACTION_BUTTON_9_PACKET);
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
                if (i == 10) {
                    RenderCommand.sendPacket(1, LocModelBuilder.ACTION_BUTTON_10_PACKET);
                    ChatBox.button10Count++;
                    InterfaceActions.handleActionButtonPackets(-1, ifHash, slot, rtInterface.obj_id);
                }
            }
        }
    }
}
