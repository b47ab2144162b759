/*
 * Float sine and cosine: Math computes them in double and the result is narrowed to float.
 */
package me.velbelor.fallingtrees;

class MathHelper{
  static float sin(float f){return (float)Math.sin(f);}
  static float cos(float f){return (float)Math.cos(f);}
}
