#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
varying vec4 vColor;
varying vec2 vTexCoord;

void main() {
	gl_FragColor = vColor * texture2D(u_texture, vTexCoord);
}
