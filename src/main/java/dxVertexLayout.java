/*
 * Builds a Direct3D vertex declaration with one vertex stream per attribute spec. Each attribute
 * adds one element whose usage, type and usage index follow its AttributeType. The element sits at
 * a byte offset that restarts at zero for each stream and grows by each attribute's byteSize. The
 * finished collection goes to the canvas's device, and the result is kept in vertexDeclaration.
 */
import ellevio.IDirect3DVertexDeclaration;
import ellevio.VertexElementCollection;

public class dxVertexLayout extends RefreshCounter {

	IDirect3DVertexDeclaration vertexDeclaration;

	dxVertexLayout(Direct3DCanvas2D canvas, AttributeSpec[] specs) {
		VertexElementCollection vertexelementcollection = new VertexElementCollection(canvas.d3dContext);
		// Texture-coordinate usage index, counted across all streams: a float2 in stream 0
		// followed by a float3 in stream 1 get indices 0 and 1.
		int i = 0;
		for (int stream = 0; specs.length > stream; stream++) {
			int offset = 0;
			AttributeSpec spec = specs[stream];
			for (int index = 0; index < spec.getAttributeCount(1); index++) {
				int usage;
				int usageIndex;
				int type;
				AttributeType attribute = spec.getAttribute(index, -113);
				if (attribute == AttributeType.POSITION) {
					usage = 0;
					type = 2;
					usageIndex = 0;
				} else if (attribute == AttributeType.NORMAL) {
					usage = 3;
					type = 2;
					usageIndex = 0;
				} else if (AttributeType.COLOR == attribute) {
					usage = 10;
					type = 4;
					usageIndex = 0;
				} else if (attribute == AttributeType.TEXCOORD_FLOAT1) {
					usage = 5;
					type = 0;
					usageIndex = i++;
				} else if (attribute == AttributeType.TEXCOORD_FLOAT2) {
					usage = 5;
					type = 1;
					usageIndex = i++;
				} else if (attribute == AttributeType.TEXCOORD_FLOAT3) {
					usage = 5;
					type = 2;
					usageIndex = i++;
				} else {
					usage = 5;
					type = 3;
					usageIndex = i++;
				}
				vertexelementcollection.addElement(stream, type, 0, usage, usageIndex, offset);
				offset += attribute.byteSize;
			}
		}
		vertexelementcollection.finish();
		vertexDeclaration = (canvas.d3dDevice.method3188(vertexelementcollection, null));
	}
}
