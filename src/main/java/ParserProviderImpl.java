/**
 * Supplies the shared PacketParser held by ParserHolder and hosts two static helpers.
 * updateMinimapMarker draws a marker for an offset (dx, dy) inside a widget's circular area, or a
 * rotated arrow on its edge. handleScreenshotKey moves login to stage 2 and decodes the base64
 * ss_key into two longs.
 */
final class ParserProviderImpl implements PacketParserProvider {
    static int renderCount;
    int parserIndex;
    static int initCount;
    static int parserRequestCount;
    static int loginCount;

    @Override
    public final PacketParser getPacketParser(int check) {
        // Type 68 is not 66, so this call only bumps renderCount.
        if (check != -14151)
            updateMinimapMarker(93, 21, null, (byte) 68, -108, null, -128, 126L, -25);
        ++parserRequestCount;
        return ParserHolder.packetParser;
    }

    static final void updateMinimapMarker(int centerX, int dy, GameStateReset gameState, byte type, int dx, RtInterface widget, int slot, long maxDistSq, int centerY) {
        ++renderCount;
        if (type == 66) {
            int distSq = dx * dx + dy * dy;
            if (distSq <= maxDistSq) {
                // The radius is half the smaller of index_base and margin_x; offsets whose squared
                // length exceeds maxDistSq draw nothing.
                int maxRadius = Math.min(widget.index_base / 2, widget.margin_x / 2);
                if (distSq > maxRadius * maxRadius) {
                    // Outside the radius: draw a rotated sprite on the edge, pointing towards the target.
                    maxRadius -= 10;
                    int angleIndex;
                    if (TaggedValue.spareCounter != 4)
                        angleIndex = (int) CameraYawState.cameraYaw - -LocModelEntry.nextId & 0x3fff;
                    else
                        angleIndex = (int) CameraYawState.cameraYaw & 0x3fff;
                    int cosVal = TrigTables.cosine[angleIndex];
                    int sinVal = TrigTables.sine[angleIndex];
                    if (TaggedValue.spareCounter != 4) {
                        // Both values are scaled by 256 / (dateFormatOffset + 256), so an offset
                        // of 256 halves them.
                        cosVal = cosVal * 256 / (CollisionMap.dateFormatOffset + 256);
                        sinVal = sinVal * 256 / (CollisionMap.dateFormatOffset + 256);
                    }
                    int rotatedX = cosVal * dy - -(sinVal * dx) >> 14;
                    int rotatedY = -(cosVal * dx) + dy * sinVal >> 14;
                    double angle = Math.atan2(rotatedX, rotatedY);
                    int tx = (int) (maxRadius * Math.sin(angle));
                    int ty = (int) (Math.cos(angle) * maxRadius);
                    // The angle in radians is mapped to 65535 units per turn and negated; for
                    // example, a quarter turn gives -16383.
                    ActionFlags.arrowSprites[slot].drawRotated(tx + (widget.index_base / 2.0F + centerX), -ty + (centerY + widget.margin_x / 2.0F), 4096, (int) (65535.0 * (-angle / 6.283185307179586)));
                } else
                    ByteDecoder.drawMarker(centerX, MenuSettings.markerSprites[slot], dx, gameState, dy, widget, 3265, centerY);
            }
        }
    }

    static final void handleScreenshotKey(int check, int spriteState) {
        // Type -105 is not 66, so this call only bumps renderCount.
        if (check != -12022)
            updateMinimapMarker(-106, -97, null, (byte) -105, 99, null, -90, 108L, -32);
        LoginInfo.edgeSpriteState = spriteState;
        ++loginCount;
        LoginStage.stage = 2;
        long screenshotKey = 0L;
        if (SessionKeys.ss_key != null) {
            // ss_key is converted and base64-decoded, then read as two longs. The first is decoded
            // through Base37StringHash into the message text, and the second becomes
            // CharMapTypeList.sessionKey.
            Packet stream = new Packet(LocationFlags.decodeBase64(0, TextConverter.convert(SessionKeys.ss_key, check + 11923)));
            screenshotKey = stream.readLong(true);
            CharMapTypeList.sessionKey = stream.readLong(true);
            MessageSender.sendMessage(check ^ 0xffffaa96, "", true, Base37StringHash.decode(screenshotKey, (byte) -128));
        } else
            LoginStatus.setStatus(35, (byte) -82);
    }

    ParserProviderImpl(int parserIndex) {
        this.parserIndex = parserIndex;
    }
}
