// The proxy of "ng serve": the paths of the backend that the development server forwards.
module.exports = {};
