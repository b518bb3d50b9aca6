/**
 * A cube map texture made by a hardware toolkit: the GL toolkit's GlCubeTexture.
 */
interface CubeTexture extends BindableTexture {
}
