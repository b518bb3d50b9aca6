/**
 * An abstract cache node keyed by cacheKey; subclasses decide how the value is held and whether it
 * is still valid. Its static helpers are separate utilities: a base-37 name hash, a bounding-box
 * reader, and an item-name search that writes its matches into shared result buffers.
 */
abstract class ReferenceNode extends CacheableNode {
    int cacheKey;
    static int hashNameCount = 0;
    static int getDefaultCount = 0;
    static int spareValue = 0;
    static int searchItemsCount = 0;
    static int readBoundsCount = 0;

    abstract Object getValue(byte mode);
    abstract boolean isReferenceValid(byte mode);

    static final DefaultNode getSharedReference(byte mode) {
        getDefaultCount++;
        // A mode of -101 or above also sets spareValue to -92.
        if (mode >= -101) spareValue = -92;
        return DefaultNodes.defaultNode;
    }

    static final BoundsRecord readBoundingBox(Packet stream, int mode) {
        // Only modes below -1 read anything; any other mode returns null without touching the
        // stream.
        if (mode >= -1) return null;
        readBoundsCount++;
        // Java evaluates arguments left to right, so the stream order is four signed shorts, two
        // 24-bit ints, then one unsigned byte.
        return new BoundsRecord(stream.readShort(4), stream.readShort(4), stream.readShort(4), stream.readShort(4), stream.read24BitInt(-121), stream.read24BitInt(-119), stream.readUByte(-73));
    }


    // letters map to 1-26 and digits to 27-36; trailing zero digits are stripped
    static final long encodeBase37(int mode, String text) {
        hashNameCount++;
        long hash = 0L;
        int length = text.length();
        int index = 0;
        if (mode != 12544) readBoundingBox(null, 24);
        for (; length > index; index++) {
            hash *= 37L;
            int c = text.charAt(index);
            // Each character multiplies by 37 and adds its code; other characters add 0 but still
            // shift. Example: "ab" gives 1*37+2 = 39.
            if (c >= 65 && c <= 90) hash += (long) (-64 + c);
            else if (c >= 97 && c <= 122) hash += (long) (-96 + c);
            else if (c >= 48 && c <= 57) hash += (long) (27 - (-c + 48));
            // Once the hash reaches this cap, any remaining characters are ignored.
            if (hash >= 177917621779460413L) break;
        }
        // Example: "a " gives 1*37+0 = 37, which the stripping reduces to 1, the same as "a". An
        // empty string gives 0.
        for (; hash % 37L == 0L && hash != 0L; hash /= 37L) {
        }
        return hash;
    }

    static final void searchItems(boolean membersOnly, int expectedInt, byte mode, String searchText, int paramId, String expectedString, boolean stringParam) {
        searchItemsCount++;
        SearchContext.searchArchive.state = 1;
        // Both the text and each item name are lower-cased, so the match is a case-insensitive
        // substring test.
        searchText = searchText.toLowerCase();
        short[] results = new short[16];
        int defaultInt = -1;
        String defaultString = null;
        if (paramId != -1) {
            ParamType paramType = ParamTypes.param_type_list.list((byte) -80, paramId);
            // Returns without touching the result buffers when the param is unknown or its string
            // type differs from stringParam.
            if (paramType == null || !paramType.isString(115) == stringParam) return;
            if (paramType.isString(115)) defaultString = paramType.defaultstr;
            else defaultInt = paramType.defaultint;
        }
        int count = 0;
        for (int index = 0; index < ByteSource.obj_type_list.indexSize; index++) {
            ItemDefinition def = ByteSource.obj_type_list.getItemDefinition(index, -108);
            // ~x != 0 holds for any indexOf result except -1, so the name must contain the text.
            // Certificate, placeholder and variant items are skipped. A param filter compares the
            // item's value, which defaults from the param type, with the expected one.
            if ((!membersOnly || def.members) && def.certtemplate == -1 && def.placeholderTemplate == -1 && def.variantFlag == 0 && ~def.name.toLowerCase().indexOf(searchText) != 0 && (paramId == -1 || (stringParam ? expectedString.equals(def.getStringParam(paramId, -14419, defaultString)) : expectedInt == def.get_param(false, paramId, defaultInt)))) {
                // too many matches: report no result list
                if (count >= 250) {
                    SearchResults.result_id_buffer = null;
                    SearchCounts.result_buffer_size = -1;
                    return;
                }
                // Capacity doubles when full: 16, 32, 64, up to 256.
                if (results.length <= count) {
                    short[] grown = new short[results.length * 2];
                    for (int copy = 0; copy < count; copy++) grown[copy] = results[copy];
                    results = grown;
                }
                results[count++] = (short) index;
            }
        }
        SearchCursor.result_buffer_ptr = 0;
        SearchResults.result_id_buffer = results;
        SearchCounts.result_buffer_size = count;
        String[] names = new String[SearchCounts.result_buffer_size];
        // Only mode -50 sorts the ids by item name and moves the archive to state 2; otherwise the
        // results stay unsorted and the state stays 1.
        if (mode == -50) {
            for (int index = 0; index < SearchCounts.result_buffer_size; index++) names[index] = ByteSource.obj_type_list.getItemDefinition(results[index], -65).name;
            ChatEffectNode.sortStrings(SearchResults.result_id_buffer, true, names);
            SearchContext.searchArchive.refresh(true);
            SearchContext.searchArchive.state = 2;
        }
    }

    ReferenceNode(int cacheKey) {
        this.cacheKey = cacheKey;
    }
}
