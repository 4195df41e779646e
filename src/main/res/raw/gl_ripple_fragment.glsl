precision mediump float;
uniform sampler2D uTexture;
uniform vec2 uCenter;
uniform float uRadius;
uniform float uAspect;
varying vec2 vTexCoord;
void main() {
    vec2 d = vTexCoord - uCenter;
    d.x *= uAspect;
    float dist = length(d);
    float ring = 1.0 - smoothstep(0.0, 0.03, abs(dist - uRadius));
    vec2 uv = vTexCoord + normalize(d + 0.0001) * ring * 0.01;
    gl_FragColor = texture2D(uTexture, uv);
}
