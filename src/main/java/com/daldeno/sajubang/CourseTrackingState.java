/*
 * Four constants, IDLE through FORCE_STOP, with no fields or methods.
 */
package com.daldeno.sajubang;

enum CourseTrackingState 
{
  IDLE,
  TRACKING,
  FINISHED,
  FORCE_STOP,
}
